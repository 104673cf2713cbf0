/*
 * Appends an int and a char to a string, so concat("a", 5, 'x') gives "a5x".
 */
package cn.wandersnail.bleutility.ui.mine;

public final class StringUtils2 {
    public static String concat(String str, int i, char c) {
        str = str + i + c;
        return str;
    }
}
