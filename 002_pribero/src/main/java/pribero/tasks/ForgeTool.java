/*
 * Maps each sword stage's sprite to the tool object that works it and the heat zone that stage
 * needs. TaskContext passes the current stage's sprite to fromSprite, then finds that tool's
 * nearest object.
 */
package pribero.tasks;

import gg.normetro.pribero.tasks.FoundryTile;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;

// The tools a sword's stages use: object id, stage sprite (stand-in ids) and heat zone
@Getter
@RequiredArgsConstructor
public enum ForgeTool {
	HAMMER(44619, 4442, FoundryTile.HIGH),
	GRINDSTONE(44620, 4443, FoundryTile.MEDIUM),
	POLISH(44621, 4444, FoundryTile.LOW);

	private final int objectId;
	private final int spriteId;
	private final FoundryTile tile;

	public TileObject findNearest() {
		return TileObjects.getNearest(objectId);
	}

	public static ForgeTool fromSprite(int spriteId) {
		for (ForgeTool tool : values()) {
			if (tool.spriteId == spriteId) {
				return tool;
			}
		}
		// An unknown sprite gives null, which TaskContext reads as no current stage.
		return null;
	}
}
