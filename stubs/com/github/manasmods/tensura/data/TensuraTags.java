// Stand-in for Tensura's TensuraTags: only the members this mod calls.
package com.github.manasmods.tensura.data;

public class TensuraTags {
}
