// Stand-in for an interface widget: the world and tests set its fields.
package net.runelite.api.widgets;

import host.World;

import java.util.ArrayList;
import java.util.List;

public class Widget
{
	private final String name;
	public String text;
	public int textColor;
	public boolean visible = true;
	public int spriteId = -1;
	public int relativeX;
	public int width;
	public final List<Widget> children = new ArrayList<>();

	public Widget(String name)
	{
		this.name = name;
	}

	/** Appends a child widget and returns it. */
	public Widget add()
	{
		Widget child = new Widget(name + "[" + children.size() + "]");
		children.add(child);
		return child;
	}

	public String getText()
	{
		return text;
	}

	public int getTextColor()
	{
		return textColor;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public int getSpriteId()
	{
		return spriteId;
	}

	public int getRelativeX()
	{
		return relativeX;
	}

	public int getWidth()
	{
		return width;
	}

	public Widget[] getChildren()
	{
		// Returns an empty array when there are no children, while the client's getChildren can
		// return null.
		return children.toArray(new Widget[0]);
	}

	public void interact(String action)
	{
		World.call("widget " + name + " " + action);
	}
}
