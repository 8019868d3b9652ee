// Stand-in for Brigadier (no registry here serves it): the suggestions built for a typed text.
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    private final String input;
    private final int start;
    private final List<String> list;

    /**
     * Holds plain strings, unlike Brigadier, whose Suggestions hold a range and Suggestion
     * objects.
     */
    public Suggestions(String input, int start, List<String> list) {
        this.input = input;
        this.start = start;
        this.list = List.copyOf(list);
    }

    public String getInput() {
        return input;
    }

    public int getStart() {
        return start;
    }

    public List<String> getList() {
        return list;
    }
}
