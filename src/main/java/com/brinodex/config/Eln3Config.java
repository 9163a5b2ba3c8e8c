/*
 * Holds the mod's tunable settings as public static fields that Forge's @Config system fills from
 * the Eln3/Eln3 config file, so other code reads the current values straight from these fields.
 * The nested EventHandler listens for in-game config edits and calls ConfigManager.sync for eln3,
 * which copies the edited values back into these fields.
 */
package com.brinodex.config;

import net.minecraftforge.common.config.Config;
import net.minecraftforge.common.config.ConfigManager;
import net.minecraftforge.fml.client.event.ConfigChangedEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

@Config(modid = "eln3", name = "Eln3/Eln3")
public class Eln3Config {
    // === ОСНОВНЫЕ НАСТРОЙКИ ===

    // Максимальное расстояние для прокладки провода
    @Config.Comment("Максимальное расстояние для создания провода инструментом")
    public static int MAX_CABLE_DISTANCE = 256;

    // === ЭЛЕКТРОТЕХНИКА ===

    // Множитель потерь энергии (1.0 = стандартно)
    @Config.Comment("Множитель потерь энергии в проводах")
    public static double ENERGY_LOSS_MULTIPLIER = 1.0;

    // === РЕНДЕРИНГ ===

    // Включить/выключить визуализацию проводов
    @Config.Comment("Включить визуализацию сети проводов")
    public static boolean RENDER_WIRES = true;

    // === ОТЛАДКА ===

    // Включить логирование активности сети
    @Config.Comment("Включить логирование активности сети")
    public static boolean DEBUG_MODE = false;

    /**
     * Amperes per load unit: with the default 1.0, a load of 5 units stands for 5 A, and with 2.0
     * it stands for 10 A.
     */
    @Config.Comment("Ток (А) на одну условную единицу нагрузки")
    public static double LOAD_UNIT_AMPS = 1.0;

    @Config.Comment("Множитель сопротивления проводов (уменьшает/увеличивает падение напряжения)")
    public static double WIRE_RESISTANCE_MULTIPLIER = 0.05;

    @Config.Comment("Сопротивление контакта для выключателей/автоматов/счётчиков (Ом)")
    public static double CONTACT_RESISTANCE = 0.02;

    @Config.Comment("Внутреннее сопротивление источников напряжения (Ом)")
    public static double SOURCE_INTERNAL_RESISTANCE = 0.2;

    /**
     * With 1 the network is recalculated every tick; with 4 it is recalculated once every four
     * ticks.
     */
    @Config.Comment("Интервал пересчёта сети в тиках (1 = каждый тик)")
    public static int SIMULATION_INTERVAL_TICKS = 1;

    @Config.Comment("Нагрев провода: множитель I^2*R за тик")
    public static double WIRE_HEAT_GAIN = 0.015;

    /**
     * Per its description this is a fraction of the excess over WIRE_HEAT_AMBIENT: a wire at 120
     * is 100 above the default 20 ambient, so 0.06 removes about 6 degrees in that tick.
     */
    @Config.Comment("Охлаждение провода: доля температуры сверх окружающей за тик")
    public static double WIRE_HEAT_COOLING = 0.06;

    @Config.Comment("Температура окружающей среды для проводов")
    public static double WIRE_HEAT_AMBIENT = 20.0;

    @Config.Comment("Температура разрушения проводов")
    public static double WIRE_OVERHEAT_TEMPERATURE = 180.0;

    /**
     * A wire rated at 10 A burns out instantly above 17.5 A with the default 1.75.
     */
    @Config.Comment("Мгновенное разрушение при токе выше лимита в этот множитель")
    public static double WIRE_OVERCURRENT_BURN_FACTOR = 1.75;

    @Config.Comment("Номинальный ток автомата (А)")
    public static int BREAKER_RATED_CURRENT = 32;

    /**
     * With the defaults the breaker trips above 32 × 1.15 = 36.8 A, after the
     * BREAKER_TRIP_DELAY_TICKS delay.
     */
    @Config.Comment("Порог срабатывания автомата (множитель от номинала)")
    public static double BREAKER_TRIP_CURRENT_MULTIPLIER = 1.15;

    @Config.Comment("Задержка срабатывания автомата по току (тики)")
    public static int BREAKER_TRIP_DELAY_TICKS = 8;

    @Config.Comment("Разрешить проводу служить опорой для других проводов")
    public static boolean ALLOW_WIRE_AS_SUPPORT = false;

    @Mod.EventBusSubscriber(modid = "eln3")
    public static class EventHandler {
        @SubscribeEvent
        public static void onConfigChanged(ConfigChangedEvent.OnConfigChangedEvent event) {
            // This event is posted for every mod's config changes, so only changes for the eln3
            // mod id are synced.
            if (event.getModID().equals("eln3")) {
                ConfigManager.sync("eln3", Config.Type.INSTANCE);
            }
        }
    }
}
