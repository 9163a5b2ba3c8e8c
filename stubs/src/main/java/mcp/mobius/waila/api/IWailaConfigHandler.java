// Stand-in of the Hwyla API, written for eln3: not Hwyla. See README.
package mcp.mobius.waila.api;

public interface IWailaConfigHandler {
}
