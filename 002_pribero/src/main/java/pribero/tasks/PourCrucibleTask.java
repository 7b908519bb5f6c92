/*
 * Handles pouring at the crucible once the mould is set up and the player is not animating. While
 * varbit 13913 is nonzero and the player is not on a fixed world point, the task only sets a walk
 * destination to that point. Otherwise it looks for the nearest object whose id equals CRUCIBLE_ID
 * and which offers actions[1], then interacts with it using actions[0]. Returning false means
 * nothing was done this step. The static block fills actions first and then sets the varbit id and
 * the point.
 */
package pribero.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.pribero.SquireGiantsConfig;
import gg.normetro.pribero.SquirePribeRo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Pouring crucible", priority = 200)
public class PourCrucibleTask extends ConfiguredForgeTask
{
	/**
	 * This id is read through Vars.getBit; any nonzero value triggers the walk.
	 */
	private static final int varbit;
	/**
	 * The coordinates are x 3369, y 11489, on plane 0.
	 */
	private static final WorldPoint crucibleSpot;
	private static String[] actions;

	@Inject
	public PourCrucibleTask(TaskContext ctx, SquirePribeRo plugin, SquireGiantsConfig cfg)
	{
		super(ctx, plugin, cfg);
	}

	@Override
	public boolean performStep()
	{
		if (isZero(context.hasSetupMould() ? 1 : 0))
		{
			return false;
		}

		// While the local player animates, no new interaction is issued and the step reports no
		// work.
		if (isNonZero(Players.getLocal().isAnimating() ? 1 : 0))
		{
			return false;
		}

		// While the varbit is set, walk to the fixed spot first
		if (isNonZero(Vars.getBit(varbit)) && isZero(Players.getLocal().getWorldLocation().equals(crucibleSpot) ? 1 : 0))
		{
			// Returning true here ends the step. Later steps keep setting the destination until
			// the player's location equals crucibleSpot exactly, matching x, y and plane.
			Movement.setDestination(crucibleSpot);
			return true;
		}

		// An object must pass both the id check and the action check. This keeps objects that only
		// share the id or only share the action from being chosen.
		final TileObject crucible = TileObjects.getNearest(o -> isEqual(o.getId(), CRUCIBLE_ID) && isNonZero(o.hasAction(new String[]{actions[1]}) ? 1 : 0));
		if (isNull(crucible))
		{
			return false;
		}

		crucible.interact(actions[0]);
		return true;
	}

	private static boolean isNull(Object object)
	{
		return object == null;
	}

	private static boolean isNonZero(int iArg)
	{
		return iArg != 0;
	}

	private static boolean isEqual(int n, int n2)
	{
		return n == n2;
	}

	/**
	 * This is the loop bound check in xorDecode.
	 */
	private static boolean isLessThan(int n, int n2)
	{
		return n < n2;
	}

	private static boolean isZero(int iArg)
	{
		return iArg == 0;
	}

	private static void initActions()
	{
		actions = new String[]{
			xorDecode("", ""),
			decryptDesTruncatedKey("", "")
		};
	}

	// Decrypts Base64 text with DES, keyed by the first 8 digest bytes of keyString
	private static String decryptDesTruncatedKey(String encoded, String keyString)
	{
		try
		{
			SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(keyString.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
			byte[] decodedBytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
			return new String(cipher.doFinal(decodedBytes), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	// Base64-decodes the text, then XORs it with the repeating key
	private static String xorDecode(String encoded, String keyString)
	{
		// The Base64 bytes become a UTF-8 string, and then each char is XORed with keyChars[j %
		// keyChars.length]. For example, with a 3-char key, char 4 uses key char 1. Unlike the DES
		// helper, this method has no catch, so a failure propagates out of the static initializer.
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder stringBuilder = new StringBuilder();
		char[] keyChars = keyString.toCharArray();
		int j = 0;
		char[] encodedChars = encoded.toCharArray();
		int length = encodedChars.length;
		int i = 0;
		while (isLessThan(i, length))
		{
			char c = encodedChars[i];
			stringBuilder.append((char) (c ^ keyChars[j % keyChars.length]));
			j++;
			i++;
		}
		return String.valueOf(stringBuilder);
	}

	static
	{
		// initActions uses neither varbit nor crucibleSpot, so assigning those after it is
		// harmless.
		PourCrucibleTask.initActions();

		varbit = 13913;
		crucibleSpot = new WorldPoint(3369, 11489, 0);
	}
}
