package app.diy.event;

/**
 * Posted on the default EventBus when the user starts moving a decal.
 */
public class DiyEvent {
}
