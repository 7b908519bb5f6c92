package gg.normetro.pribero.model;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

// The tools a sword's stages use: object id, stage sprite (stand-in ids) and heat zone
@Getter
@RequiredArgsConstructor
public enum Sword
{
    TRIP_HAMMER(44619, 4442, Temperature.HIGH),
    GRINDSTONE(44620, 4443, Temperature.MEDIUM),
    POLISHING_WHEEL(44621, 4444, Temperature.LOW);

    private final int objectId;
    private final int spriteId;
    private final Temperature temperature;

    public static Sword fromSprite(int spriteId)
    {
        for (Sword sword : values())
        {
            if (sword.spriteId == spriteId)
            {
                return sword;
            }
        }
        return null;
    }
}
