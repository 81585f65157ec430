// Stand-in for Tensura's RequestFxSpawningPacket: only the members this mod calls.
package com.github.manasmods.tensura.network.play2client;

public class RequestFxSpawningPacket {
}
