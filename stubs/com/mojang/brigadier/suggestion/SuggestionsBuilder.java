// Stand-in for Brigadier's SuggestionsBuilder: collects completions for the text typed from a position on.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String input;
    private final int start;
    private final List<String> result = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) {
        this.input = input;
        this.start = start;
    }

    /** The text typed so far for the argument. */
    public String getRemaining() {
        return input.substring(start);
    }

    public SuggestionsBuilder suggest(String text) {
        if (!text.equals(getRemaining())) result.add(text);
        return this;
    }

    public CompletableFuture<Suggestions> buildFuture() {
        // Order and repeats kept; Brigadier sorts, dropping repeats.
        return CompletableFuture.completedFuture(new Suggestions(result));
    }
}
