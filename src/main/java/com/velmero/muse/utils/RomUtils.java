/*
 * Detects which vendor system build the device runs and caches the answer in one RomInfo shared by
 * all callers. getInstance builds that object once under a lock. RomInfo starts with the stock
 * Android values from Build, and loadRomInfo then reads build.prop and overwrites name, version
 * and code for the first vendor that matches, checked in a fixed order. When build.prop has no
 * marker, getSystemProperty reads a runtime property through reflection.
 */
package com.velmero.muse.utils;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

public class RomUtils {

    /**
     * Starts with name "android", the release string and the SDK level; only loadRomInfo changes
     * these, and model and brand are exposed only through toString.
     */
    public static class RomInfo {
        private String name;
        private String version;
        private int versionCode;
        private String model;
        private String brand;
        public RomInfo() {
            name = "android";
            version = Build.VERSION.RELEASE;
            versionCode = Build.VERSION.SDK_INT;
            model = Build.MODEL;
            brand = Build.BRAND;
        }

        public String getName() {
            return name;
        }

        public String getVersionName() {
            return version;
        }

        public int getVersionCode() {
            return versionCode;
        }
        @Override
        public String toString() {
            return "os:'" + name + "', versionName:'" + version + "', versionCode:" + versionCode + ", model:'" + model + "', brand:'" + brand + "'";
        }
    }


    /**
     * Stored in RomInfo.name when a vendor build is detected; otherwise the name stays "android".
     */
    public static final String ROM_MIUI = "sys_miui";
    public static final String ROM_EMUI = "sys_emui";
    public static final String ROM_FLYME = "sys_flyme";

    //MIUI
    private static final String PROP_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String PROP_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String PROP_MIUI_STORAGE = "ro.miui.internal.storage";
    //EMUI
    private static final String PROP_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    private static final String PROP_EMUI_VERSION = "ro.build.version.emui";
    private static final String PROP_HW_SYSTEM_VERSION = "ro.confg.hw_systemversion";

    /**
     * Declared volatile so that a thread which sees a non-null romInfo also sees the fields
     * loadRomInfo wrote.
     */
    private static volatile RomInfo romInfo;

    public static RomInfo getInstance() {
        if(romInfo == null){
            synchronized (RomUtils.class) {
                if(romInfo == null){
                    // The info is filled in before it is assigned, so other threads never see a
                    // half-loaded object.
                    RomInfo info = new RomInfo();
                    loadRomInfo(info);
                    romInfo = info;
                }
            }
        }
        return romInfo;
    }

    private static void loadRomInfo(RomInfo rom) {
        // Environment.getRootDirectory() is the system partition, so this reads its build.prop. An
        // IOException keeps the stock Build values.
        try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
            Properties properties = new Properties();
            properties.load(in);

            // MIUI ROM
            if (properties.getProperty(PROP_MIUI_VERSION_CODE, null) != null
                    || properties.getProperty(PROP_MIUI_VERSION_NAME, null) != null
                    || properties.getProperty(PROP_MIUI_STORAGE, null) != null) {
                // Any one of the three MIUI keys is enough. Missing version keys fall back to code
                // 0 and name "V0", and returning here skips the later checks.
                rom.name = ROM_MIUI;
                rom.versionCode = Integer.valueOf(properties.getProperty(PROP_MIUI_VERSION_CODE, "0"));
                rom.version = properties.getProperty(PROP_MIUI_VERSION_NAME, "V0");
                return;
            }
            // EMUI ROM
            if (properties.getProperty(PROP_EMUI_API_LEVEL, null) != null
                    || properties.getProperty(PROP_EMUI_VERSION, null) != null
                    || properties.getProperty(PROP_HW_SYSTEM_VERSION, null) != null) {
                // EMUI is checked only when no MIUI key is present, with fallbacks of 0 and
                // "unknown".
                rom.name = ROM_EMUI;
                rom.versionCode = Integer.valueOf(properties.getProperty(PROP_EMUI_API_LEVEL, "0"));
                rom.version = properties.getProperty(PROP_EMUI_VERSION, "unknown");
                return;
            }
            // Flyme is recognised from the display id instead of build.prop, and an empty id never
            // matches.
            if (getDisplayId().toLowerCase().contains("flyme")) {
                rom.name = ROM_FLYME;
                rom.versionCode = 0;
                rom.version = "unknown";
            }

        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    private static String getDisplayId() {
        return getSystemProperty("ro.build.display.id","");
    }

    private static String getSystemProperty(String key, String defaultVal) {
        String value = defaultVal;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getMethod("get", String.class, String.class);
            // SystemProperties.get is static, so the receiver passed to invoke is ignored; any
            // reflection failure leaves defaultVal.
            value = (String)getMethod.invoke(clazz, key, defaultVal);
        } catch (Exception e) {}
        return value;
    }




}
