// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.util.registry;

import java.util.Set;

public interface IRegistry<K, V> {
    V func_82594_a(K key); // getObject

    void func_82595_a(K key, V value); // putObject

    Set<K> func_148742_b(); // getKeys
}
