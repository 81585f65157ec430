// Stand-in for ManasCore's FontRenderHelper: only the members this mod calls.
package com.github.manasmods.manascore.api.client.gui;

public class FontRenderHelper {
}
