/*
 * Phases of a level in play; PUASE is the paused phase.
 */
package com.game.data;

/**
 * States of a level in play. A pause keeps the state it interrupted, so resume can restore it.
 */
public enum GameStatus
{
	READYGO, CREATE, START, PUASE, OVER, COMPLETE
}
