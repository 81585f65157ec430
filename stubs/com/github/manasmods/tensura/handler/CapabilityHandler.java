// Stand-in for Tensura's CapabilityHandler: only the members this mod calls.
package com.github.manasmods.tensura.handler;

public class CapabilityHandler {
}
