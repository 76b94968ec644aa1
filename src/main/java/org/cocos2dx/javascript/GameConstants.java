/*
 * Holds a non-final static Flurry key string, which code can reassign at runtime.
 */
package org.cocos2dx.javascript;

public class GameConstants {
    /**
     * 下面参数为需要根据游戏配置的值
     */
    public static String flurry_key = "YOUR_FLURRY_API_KEY";
}
