package com.velrario.app.linggan.calling;

/**
 * Held by CallingActivity, which calls none of its members.
 */
public class CallHelper {
}
