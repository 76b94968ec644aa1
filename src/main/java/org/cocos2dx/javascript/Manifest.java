/*
 * Defines one permission name string, C2D_MESSAGE, inside a nested permission class.
 */
package org.cocos2dx.javascript;

public final class Manifest {

    public final static class permission {
        public static final String C2D_MESSAGE = "com.example.arcade.pencil.line.permission.C2D_MESSAGE";
    }
}
