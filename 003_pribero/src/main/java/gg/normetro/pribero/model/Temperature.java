package gg.normetro.pribero.model;

// The heat zones, in the order of their widgets on the heat bar
public enum Temperature
{
    LOW,
    MEDIUM,
    HIGH
}
