package gg.normetro.pribero.tasks;

// The heat zones, in the order of their widgets on the heat bar
public enum FoundryTile {
	LOW,
	MEDIUM,
	HIGH
}
