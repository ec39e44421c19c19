package org.cocos2dx.cpp;

/**
 * Runs code that ends the process, with the exit refused so that the test JVM goes on. It lies
 * outside Robolectric's instrumented packages.
 */
public final class ExitRefused extends SecurityManager {
    @Override
    public void checkExit(int status) {
        throw new SecurityException("exit " + status);
    }

    @Override
    public void checkPermission(java.security.Permission perm) {
    }

    public static void run(Runnable code) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new ExitRefused());
        try {
            code.run();
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
