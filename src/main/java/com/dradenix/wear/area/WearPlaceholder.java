package com.dradenix.wear.area;

public class WearPlaceholder {
}
