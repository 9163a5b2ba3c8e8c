// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.advancements;

import java.util.LinkedHashMap;
import java.util.Map;

// Which criteria of one advancement one player has obtained (and when).
public class AdvancementProgress {
    private final Map<String, Long> obtained = new LinkedHashMap<String, Long>(); // criterion -> time, null = not yet
    private String[][] requirements = new String[0][];

    public void func_192099_a(Map<String, ?> criteria, String[][] requirements) { // update
        obtained.keySet().retainAll(criteria.keySet());
        for (String name : criteria.keySet()) if (!obtained.containsKey(name)) obtained.put(name, null);
        this.requirements = requirements;
    }

    // Done when every requirement group has at least one obtained criterion.
    public boolean func_192105_a() { // isDone
        if (requirements.length == 0) return false;
        for (String[] group : requirements) {
            boolean any = false;
            for (String name : group) if (obtained.get(name) != null) { any = true; break; }
            if (!any) return false;
        }
        return true;
    }

    // True when the criterion exists and was not obtained before.
    public boolean func_192109_a(String criterion) { // grantCriterion
        if (!obtained.containsKey(criterion) || obtained.get(criterion) != null) return false;
        obtained.put(criterion, System.currentTimeMillis());
        return true;
    }

    @Override
    public String toString() { return "AdvancementProgress{" + obtained.keySet() + ", done=" + func_192105_a() + "}"; }
}
