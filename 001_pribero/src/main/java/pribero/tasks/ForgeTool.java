package pribero.tasks;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

// The tools a sword's stages use: object id, stage sprite (stand-in ids) and heat zone
@Getter
@RequiredArgsConstructor
public enum ForgeTool {
    HAMMER(44619, 4442, Station.HIGH),
    GRINDSTONE(44620, 4443, Station.MEDIUM),
    POLISH(44621, 4444, Station.LOW);

    private final int objectId;
    private final int spriteId;
    private final Station station;

    public static ForgeTool fromSprite(int spriteId) {
        for (ForgeTool tool : values()) {
            if (tool.spriteId == spriteId) {
                return tool;
            }
        }
        return null;
    }
}
