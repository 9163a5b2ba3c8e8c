/*
 * Creates every mod item once, as a static constant, when the class loads, and registers those
 * same instances when the event bus posts a registry event. registerItems returns early for events
 * whose registry is not for Item. It then passes each constant, and each lamp bulb in list order,
 * to registerReflective. That method finds and invokes a one-argument register method on the
 * registry object by reflection. Other code, such as the creative tab, refers to these constants
 * directly, so they must be the very objects that are registered.
 */
package com.brinodex.init;

import com.brinodex.item.ItemBiofuelCanister;
import com.brinodex.item.ItemCreativeTabIcon;
import com.brinodex.item.ItemDieselCanister;
import com.brinodex.item.ItemGasolineCanister;
import com.brinodex.item.ItemLampBulb;
import com.brinodex.item.ItemSolarTrackingModule;
import com.brinodex.item.ItemVoltmeter;
import com.brinodex.item.ItemWireBrush;
import com.brinodex.item.ItemWrench;
import com.brinodex.lighting.LampBulbType;
import com.brinodex.wire.WirePaintColor;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.item.Item;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

@Mod.EventBusSubscriber(modid = "eln3")
public class ModItems {
    public static final ItemVoltmeter VOLTMETER = new ItemVoltmeter();
    public static final ItemWrench WRENCH = new ItemWrench();
    public static final ItemSolarTrackingModule SOLAR_TRACKING_MODULE = new ItemSolarTrackingModule();
    public static final ItemGasolineCanister GASOLINE_CANISTER = new ItemGasolineCanister();
    public static final ItemDieselCanister DIESEL_CANISTER = new ItemDieselCanister();
    public static final ItemBiofuelCanister BIOFUEL_CANISTER = new ItemBiofuelCanister();
    public static final ItemWireBrush WIRE_BRUSH_RED = new ItemWireBrush(WirePaintColor.RED);
    public static final ItemWireBrush WIRE_BRUSH_BLUE = new ItemWireBrush(WirePaintColor.BLUE);
    public static final ItemWireBrush WIRE_BRUSH_YELLOW = new ItemWireBrush(WirePaintColor.YELLOW);
    public static final ItemWireBrush WIRE_BRUSH_BLACK = new ItemWireBrush(WirePaintColor.BLACK);
    public static final ItemCreativeTabIcon CREATIVE_TAB_ICON = new ItemCreativeTabIcon();
    /**
     * Holds one bulb per LampBulbType, in the enum's declared order. The list is unmodifiable, so
     * the set registered below cannot change after class load.
     */
    public static final List<ItemLampBulb> LAMP_BULBS = createLampBulbs();

    @SubscribeEvent
    public static void registerItems(RegistryEvent.Register event) {
        // isRegistryFor returns true when it cannot inspect the registry, so only a registry known
        // to be for another type is skipped.
        if (!isRegistryFor(event, Item.class)) {
            return;
        }
        registerReflective(event, VOLTMETER);
        registerReflective(event, WRENCH);
        registerReflective(event, SOLAR_TRACKING_MODULE);
        registerReflective(event, GASOLINE_CANISTER);
        registerReflective(event, DIESEL_CANISTER);
        registerReflective(event, BIOFUEL_CANISTER);
        registerReflective(event, WIRE_BRUSH_RED);
        registerReflective(event, WIRE_BRUSH_BLUE);
        registerReflective(event, WIRE_BRUSH_YELLOW);
        registerReflective(event, WIRE_BRUSH_BLACK);
        registerReflective(event, CREATIVE_TAB_ICON);
        for (ItemLampBulb lampBulb : LAMP_BULBS) {
            registerReflective(event, lampBulb);
        }
    }

    private static List<ItemLampBulb> createLampBulbs() {
        List<ItemLampBulb> bulbs = new ArrayList<>();
        for (LampBulbType type : LampBulbType.values()) {
            bulbs.add(new ItemLampBulb(type));
        }
        return Collections.unmodifiableList(bulbs);
    }

    private static void registerReflective(RegistryEvent.Register<?> event, Object entry) {
        Object registry = event.getRegistry();
        // getMethods lists public methods, including inherited ones, in no particular order. The
        // first one named register with exactly one parameter is invoked, and the loop stops
        // there.
        for (Method method : registry.getClass().getMethods()) {
            if ("register".equals(method.getName()) && method.getParameterCount() == 1) {
                try {
                    method.invoke(registry, entry);
                    return;
                } catch (ReflectiveOperationException exception) {
                    throw new RuntimeException("Failed to register entry: " + entry, exception);
                }
            }
        }
        // Reached only when no public method named register takes exactly one parameter.
        throw new IllegalStateException("Registry has no register(Object) method: " + registry.getClass().getName());
    }

    private static boolean isRegistryFor(RegistryEvent.Register event, Class<?> expectedSuperType) {
        Object registry = event.getRegistry();
        try {
            // The super type is read by reflection. A match needs the returned Class to equal
            // expectedSuperType exactly, so a registry for a subclass or superclass of Item does
            // not match.
            Method method = registry.getClass().getMethod("getRegistrySuperType");
            Object actualType = method.invoke(registry);
            return actualType instanceof Class && expectedSuperType.equals(actualType);
        } catch (ReflectiveOperationException ignored) {
            // If the method is missing or its call fails, the registry is treated as matching, so
            // items are still registered.
            return true;
        }
    }
}
