// Stand-in for Tensura's TensuraClient: only the members this mod calls.
package com.github.manasmods.tensura.client;

public class TensuraClient {
}
