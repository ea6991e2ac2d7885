/*
 * Exercises ReflectionHelper on a nested Player whose constructor and method are private and which
 * inherits a private int from Base.
 */
package com.mellenor.snakemerge.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ReflectionHelperTest {

    static class Base {
        private int level;
    }

    static class Player extends Base {
        final String name;

        Player() {
            this("none");
        }

        private Player(String name) {
            this.name = name;
        }

        private String greet(String other) {
            return name + ">" + other;
        }
    }

    @Test
    public void findsClassesCallsMethodsBuildsByCountAndSetsInheritedInts() {
        // getClass returns null rather than throwing for an unknown name.
        assertEquals(Player.class, ReflectionHelper.getClass(Player.class.getName()));
        assertNull(ReflectionHelper.getClass("no.such.Clazz"));

        // newInstance picks the constructor by argument count: one argument reaches the private
        // String constructor, none reaches the no-arg one.
        Player player = (Player) ReflectionHelper.newInstance(Player.class, "snake");
        assertEquals("snake", player.name);
        assertEquals("none", ((Player) ReflectionHelper.newInstance(Player.class)).name);
        // invokeMethod reaches a private method and returns its result, or null when there is no
        // such method.
        assertEquals("snake>apple", ReflectionHelper.invokeMethod(player, Player.class, "greet", "apple"));
        assertNull(ReflectionHelper.invokeMethod(player, Player.class, "missing"));

        // setFiledIntValue finds the private field in the superclass and returns true; an unknown
        // field gives false.
        assertTrue(ReflectionHelper.setFiledIntValue(player, "level", 7));
        assertEquals(7, ((Base) player).level);
        assertFalse(ReflectionHelper.setFiledIntValue(player, "missing", 1));
    }
}
