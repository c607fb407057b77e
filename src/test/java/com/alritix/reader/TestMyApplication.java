package com.alritix.reader;

/**
 * The application Robolectric creates in tests (its "Test" + application class convention). On
 * Android, Retrofit delivers a Call's callbacks on the main thread; it decides so once, from the
 * VM's name, which this host reports as a JVM.
 */
public class TestMyApplication extends MyApplication {

    static {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
