/*
 * Keeps characters as a stack on a StringBuilder so its contents can also be read as a string;
 * peek and pop on an empty stack throw StringIndexOutOfBoundsException.
 */
package com.tencent.qqmusic.core;

public class CharStack {
    public final StringBuilder sb = new StringBuilder();

    public char peek() {
        return sb.charAt(sb.length() - 1);
    }

    public char pop() {
        int index = sb.length() - 1;
        char c = sb.charAt(index);
        sb.setLength(index);
        return c;
    }

    public void push(char c) {
        sb.append(c);
    }

    public void push(String str) {
        sb.append(str);
    }

    public int size() {
        return sb.length();
    }

    public String subList(int start, int end) {
        return sb.substring(start, end);
    }

    @Override
    public String toString() {
        return sb.toString();
    }

}
