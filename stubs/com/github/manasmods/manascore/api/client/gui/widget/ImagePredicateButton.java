// Stand-in for ManasCore's ImagePredicateButton: only the members this mod calls.
package com.github.manasmods.manascore.api.client.gui.widget;

public class ImagePredicateButton {
}
