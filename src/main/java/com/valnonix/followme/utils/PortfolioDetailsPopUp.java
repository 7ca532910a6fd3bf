package com.valnonix.followme.utils;

/**
 * Only declared as a field type in PortfolioFragment; nothing creates it.
 */
public class PortfolioDetailsPopUp {
}
