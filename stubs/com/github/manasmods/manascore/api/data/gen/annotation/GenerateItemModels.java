// Stand-in for ManasCore's GenerateItemModels: only the members this mod calls.
package com.github.manasmods.manascore.api.data.gen.annotation;

public @interface GenerateItemModels {
}
