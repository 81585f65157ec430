// Stand-in for ManasCore's LanguageProvider: only the members this mod calls.
package com.github.manasmods.manascore.api.data.gen;

public abstract class LanguageProvider {
}
