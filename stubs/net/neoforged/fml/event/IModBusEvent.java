// Stand-in for FML's IModBusEvent: marks events posted on a mod's own bus (the game bus refuses them).
package net.neoforged.fml.event;

public interface IModBusEvent {
}
