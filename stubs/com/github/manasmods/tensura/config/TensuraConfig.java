// Stand-in for Tensura's TensuraConfig: only the members this mod calls.
package com.github.manasmods.tensura.config;

public class TensuraConfig {
}
