package com.lanlevio.agp.event;

/**
 * Posted when the article detail screen is left, by its back control or the back key.
 */
public class GoBackEvent {
}
