// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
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

    public boolean func_192108_b() { // hasProgress
        for (Long t : obtained.values()) if (t != null) return true;
        return false;
    }

    // True when the criterion exists and was not obtained before.
    public boolean func_192109_a(String criterion) { // grantCriterion
        if (!obtained.containsKey(criterion) || obtained.get(criterion) != null) return false;
        obtained.put(criterion, System.currentTimeMillis());
        return true;
    }

    public boolean func_192101_b(String criterion) { // revokeCriterion
        if (obtained.get(criterion) == null) return false;
        obtained.put(criterion, null);
        return true;
    }

    public Iterable<String> func_192107_d() { return names(false); } // getRemainingCriteria
    public Iterable<String> func_192102_e() { return names(true); } // getCompletedCriteria

    private List<String> names(boolean done) {
        List<String> out = new ArrayList<String>();
        for (Map.Entry<String, Long> e : obtained.entrySet()) if ((e.getValue() != null) == done) out.add(e.getKey());
        return out;
    }

    public float func_192103_c() { // getPercent
        if (requirements.length == 0) return 0.0F;
        int met = 0;
        for (String[] group : requirements) {
            for (String name : group) if (obtained.get(name) != null) { met++; break; }
        }
        return (float) met / requirements.length;
    }

    @Override
    public String toString() { return "AdvancementProgress{" + obtained.keySet() + ", done=" + func_192105_a() + "}"; }
}
