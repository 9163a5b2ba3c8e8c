// Stand-in of the Hwyla API, written for eln3: not Hwyla. See README.
package mcp.mobius.waila.api;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WailaPlugin {
}
