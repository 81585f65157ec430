// Stand-in for ManasCore's GenerateItemModels: marks a class whose annotated item fields get generated item
// models (a flat or a handheld model with the item's own texture).
package com.github.manasmods.manascore.api.data.gen.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface GenerateItemModels {
    /** A model with parent item/generated and the texture <modid>:item/<name>. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    @interface SingleTextureModel {
    }

    /** A model with parent item/handheld and the texture <modid>:item/<name>. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    @interface SingleHandheldTextureModel {
    }
}
