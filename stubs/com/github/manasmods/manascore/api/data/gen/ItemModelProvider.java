// Stand-in for ManasCore's ItemModelProvider: only the members this mod calls.
package com.github.manasmods.manascore.api.data.gen;

public abstract class ItemModelProvider {
}
