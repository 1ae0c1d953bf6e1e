package app.diy.event;

/**
 * Posted on EventHub when the user starts moving a decal.
 */
public class DiyEvent {
}
