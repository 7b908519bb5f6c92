// Stand-in for the client's integer point.
package net.runelite.api;

import lombok.Value;

@Value
public class Point
{
	int x;
	int y;
}
