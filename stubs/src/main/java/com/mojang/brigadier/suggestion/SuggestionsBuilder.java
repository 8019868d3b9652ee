// Stand-in for Brigadier (no registry here serves it): collects suggestions for the text typed from start.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;

public class SuggestionsBuilder {
    private final String input;
    private final int start;
    private final List<String> result = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) {
        this.input = input;
        this.start = start;
    }

    public SuggestionsBuilder suggest(String text) {
        if (!text.equals(input.substring(start))) {
            result.add(text);
        }
        return this;
    }

    public Suggestions build() {
        return new Suggestions(input, start, result);
    }
}
