// Stand-in for ManasCore's ManasCoreAttributes: only the members this mod calls.
package com.github.manasmods.manascore.attribute;

public class ManasCoreAttributes {
}
