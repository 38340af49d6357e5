/*
 * Runs one level of a grid swap-and-match game on a MIDP Canvas. paint works as a frame-by-frame
 * state machine: the boolean flags pick one animation step, it draws that step into clipped cells,
 * and it ends with callRepaint, which queues the next paint unless paused is set. keyPressed moves
 * the cursor, asks for hints, pauses and marks swap pairs, and it only sets the flags and offsets
 * that the next paint reads. A level runs through a countdown, a board draw, the swap death and
 * respawn, the explosion of matched cells, hole filling with a respawn, a fresh match check for
 * cascades, and then level complete or game over.
 */
package visual;

import core.Being;
import core.Field;
import core.GameAlgoritms;


import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import utils.ManagerData;
import utils.ResourceManager;

/**
 * Every sprite draw clips to one 16 by 16 cell and shifts a strip image so the wanted frame lands
 * in the clip: x minus the frame offset picks the column, and y minus (BEING_HEIGHT * type - 1)
 * picks the row for the cell's type. For example, type 2 at y 32 is drawn at 32 - 31 = 1. The
 * image slots in use are: first for the being strip, 1 for focus, 2 for explosion, size - 2 for
 * the panel under the field, and last for the field background.
 */
public class GameField extends Canvas {

	public static final int BEING_WIDTH = 16;
	public static final int BEING_HEIGHT = 16;
	/**
	 * Bounds every strip animation, each times BEING_WIDTH: focus wraps at FRAMES - 1, the joker
	 * reverses at FRAMES - 2, the explosion ends at FRAMES and the swap death at FRAMES + 1.
	 */
	private static final int FRAMES = 5;
	private static final int FIELD_HEIGHT = 128;
	private static final int FIELD_WIDTH = 128;

	/**
	 * False, when need to update field.
	 */
	private boolean inited = false;
	/**
	 * Set by each cursor move or hint, so the next paint redraws the cell the cursor left, without
	 * its focus.
	 */
	private boolean wasMovement = false;
	/**
	 * While this or needReplaceDraw is set, paint plays the swap or explosion animations instead
	 * of the idle focus frames.
	 */
	private boolean needFallDraw = false;
	private boolean needReplaceDraw = false;	
	/**
	 * True after the first FIRE marks a source cell, while both that cell and the cursor show the
	 * focus animation.
	 */
	private boolean needReplace = false;
	private boolean respawnDraw = false;
	private boolean deathDraw = false;
	private boolean paused = false;
	private boolean onceInited = false;
	private boolean isNextLevel = false;
	private boolean isNewScores = true;
	private boolean isGameOver = false;
	private boolean isStarted = true;
	private boolean isCanMove = true;
	/**
	 * Makes keyPressed return at once during the countdown, and from an accepted swap until no
	 * match remains and a hint exists.
	 */
	private boolean isBanKeys = false;
	private boolean reverseJokerAnim = false;
	private boolean isBadJokerRemoved = false;
	/**
	 * Set once the level-complete or game-over banner is drawn, so paint waits before the high
	 * scores form.
	 */
	private boolean needPauseForHS = false;
	
	private int lastDirection;
	/**
	 * Needs for removeFocus() task.
	 */
	private int lastUsedBeingOffset = 0;
	/**
	 * Pixel column into the current strip, shared by every animation. Each animation steps it by
	 * BEING_WIDTH and tests its own end value, so the next branch starts from whatever value the
	 * last one left.
	 */
	private int frameOffset = 0;
	private int jokerFrameOffset = 0;
	private int replaceBeingOffset;
	/**
	 * Counts down before play (3 to 0), and is later reused as the banner wait counter (0 up to
	 * 2).
	 */
	private int counter = 3;
	private int coefficient;
	private int jokerFrame = 0;
	
	// Needs for limited time game mode
	private long startedTime;
	private long pausedTime;
	
	/**
	 * Array of positions of beings witch must be destroyed.
	 */
	private int[] deadBeings;
	private int[] jokerPos;
	private Field field;
	private GameAlgoritms ga;
		
	public GameField(){
		super();
		field = new Field();
		ga = new GameAlgoritms();
		System.gc();
		// For limited time game mode
		startedTime = System.currentTimeMillis();
		
		// Scales the target score NEXT_LEVEL_SCORE. In timed mode, epizod 0 to 3 give 1 and epizod
		// 5 gives 5 / 2 = 2. In other modes, epizod 0 gives 1 and epizod 3 gives 6.
		if(ResourceManager.gameType == ResourceManager.GAME_TYPE_TIME){
			if(ResourceManager.epizod < 4) coefficient = 1;
			else coefficient = ResourceManager.epizod / 2;
		}
		else{
			if(ResourceManager.epizod == 0) coefficient = 1;
			else coefficient = ResourceManager.epizod * 2;
		}
		field.fillWholeField();
	}
	
	protected void paint(Graphics g){
		
		// Need to show "LEVEL: ..." and countDown
	  if(isStarted){
	  	// Each countdown paint shows the level and the counter, then decrements it. The first
	  	// paint also draws the panel under the field, and later ones sleep 1000 ms first, so 3, 2,
	  	// 1 and 0 appear about a second apart.
	  	isBanKeys = true;

			// On first draw, draw the panel image below the field
	  	if(counter >= 3) 
      	g.drawImage((Image)ResourceManager.images.elementAt(
    				ResourceManager.images.size() - 2), 0, 128 , 20);
    // not the first draw
    else delay(1000);
	  	if(counter >= 0){
	  		drawField(g);
	  		g.setFont(ResourceManager.FONT_LARGE);
				g.setColor(ResourceManager.SELECT_COLOR);
				g.drawString("LEVEL : " 
						+ (ResourceManager.epizod + 1),
						68, 46, 
						Graphics.HCENTER | Graphics.TOP);
				g.drawString("" + counter--, 
						68, 66, 
						Graphics.HCENTER | Graphics.TOP);
				repaint();
				return;
	  	}
	  	else {
	  		isStarted = false;
	  		isBanKeys = false;
	  		g.setFont(ResourceManager.FONT_SMALL);
	  	}
	  }
		
		if(!onceInited){
			onceInited = true;
		}
		
		if(needPauseForHS){
			// The banner stays up while counter climbs from 0 to 2, one second per paint. After
			// that the high scores form or gameOver takes over, and paused stops the repaint loop.
			if(counter < 2){
				delay(1000);
				System.out.println("WAS DELAY");
				counter++;
				repaint();
				return;
			}				
			// To show next level screen,
			// with high scores list + decoration
			if(isNextLevel){
				paused = true;
				// Show high scores
				new HighScores(field.getScores(), false);
			}
			else{
				gameOver();
			}
		}
		
		// Check for Joker
		if(!isNextLevel && !isGameOver && 
			null != jokerPos && jokerPos.length > 0){
			// Ping-pongs jokerFrameOffset over the strip columns 0, 16, 32, 48 and back to 0,
			// while each jokerPos entry other than -1 is drawn.
			jokerFrame++;
			
			for(int i = 0; i < jokerPos.length; i++){	
				if(jokerPos[i] != -1){
					drawJoker(g, field.getBeing(jokerPos[i]));
				}
			}
			
			if(jokerFrame % 2 == 0){
				jokerFrame++;
				if(reverseJokerAnim){
			 		jokerFrameOffset -= BEING_WIDTH;
			 		if(jokerFrameOffset == 0){
		 				reverseJokerAnim = false;
		 			}
			 	 }
			 	 else{
					jokerFrameOffset += BEING_WIDTH;
					if(jokerFrameOffset == (FRAMES -2) * BEING_WIDTH)
						reverseJokerAnim = true;
			 	 }
			}
		}
		 	
		
		 if(!needFallDraw && !needReplaceDraw){
				// Init game field
				if(!inited){
					if(respawnDraw){
						
						// Have clean surface at this place
						for(int i = 0; i < deadBeings.length; i++){
							drawDeath(g, field.getBeing(deadBeings[i]));
						}
						
						// Call draw respawned being
						frameOffset -= BEING_WIDTH;
						if(frameOffset == -1*BEING_WIDTH){
							inited = true;
							respawnDraw = false;
							frameOffset = 0;
			        g.setClip(0, 0, FIELD_WIDTH, FIELD_HEIGHT);
							// Check for collected figures
							deadBeings = ga.getCollectedFigures(
									field.getBeingTypesArray(), ResourceManager.figure);
		
							// If we have some to fall (2 or more figures)
								if(deadBeings.length > 1){
									// Check for Joker
									if(null != jokerPos && !isBadJokerRemoved){
								 		// Runs once per fill cycle; isBadJokerRemoved is cleared
								 		// again when the holes are next refilled.
								 		jokerPos = field.removeBadJoker(deadBeings, jokerPos);
								 		isBadJokerRemoved = true;
								 	}
									needFallDraw = true;
									deathDraw = true;
									if(ResourceManager.epizod == 0)
										field.setScores(deadBeings[0], true);
									else{
										// Past level 0, the base score is multiplied by 150
										// percent per level: epizod 2 gives deadBeings[0] * 300 /
										// 100, three times the base. In timed mode a match instead
										// adds STEP_TIME to startedTime, which pushes the deadline
										// back.
										field.setScores(deadBeings[0] * (150 * ResourceManager.epizod) / 100, true);
									}
									if(ResourceManager.gameType == ResourceManager.GAME_TYPE_TIME)
										startedTime += ResourceManager.STEP_TIME;
									else
										isNewScores = true;
								}
								else{
									if(isNextLevel){
										needFallDraw = true;
										deathDraw = true;
									}
									// If no figures, and no hints
									else if(ga.getHint(
													field.getBeingTypesArray(), ResourceManager.figure) == -1){
										needFallDraw = true;
										deathDraw = true;
										isGameOver = true;
									}
									else isBanKeys = false;
								}
						}
					}
					else{
						// To fill some where not filled (field)
						initWholeField(g);
						
						if(null != deadBeings){
							// Fall holes from elements above holes
			      	deadBeings = field.fillHoles(deadBeings.length - 1);
			      	// Refresh joker positions
			      	jokerPos = field.getJokerPos();
			      	isBadJokerRemoved = false;
			      	respawnDraw = true;
						}
						else inited = true;
					}
				}
				// Update current field
				else{
					if(wasMovement){
						// The cursor moved, so its old cell loses its focus, and frameOffset
						// restarts so the new focus begins at column 0.
						frameOffset = 0;
						// Remove focus from last selected being.
						removeFocus(g);
						wasMovement = false;
					}
					else {
						// Need to draw replaced being
						if(needReplace){
							// Both cells share one focus frame: drawFocus advances frameOffset by
							// 16, this subtraction undoes it, and the cursor draw then uses the
							// same column and advances it once. Without the rect flag, the source
							// cell gets no outline.
							drawFocus(g, replaceBeingOffset, false);
							frameOffset -= BEING_WIDTH;
						}
						// If cannot move, redraw the being
						else if(!isCanMove){
							// After a rejected or non-adjacent swap, the source cell is redrawn
							// plain to drop its focus.
							drawBeing(g, field.getBeing(replaceBeingOffset));
							isCanMove = true;
						}
						drawFocus(g, field.getCurrentOffset(), true);
						// The focus loops over columns 0 to 48 and wraps when the offset reaches
						// 64.
						if(frameOffset == (FRAMES - 1) * BEING_WIDTH) frameOffset = 0;
					}
				}					
			}
		 // Draw action (explosion or explosion + respawn)!
		 else{
		 	if(needReplaceDraw){
		 		// Disable any events from keyboard.
		 		isBanKeys = true;
		 		
		 		if(deathDraw){
		 			// During the swap death, both cells play drawDeath forward for six steps, from
		 			// 0 to 96 by 16. Cells of type 5 first go through markJokerPosForStopAnim,
		 			// which returns the updated jokerPos.
		 			if(field.getBeing(field.getCurrentOffset())
					 		.getType() == 5){
					 		jokerPos = field.markJokerPosForStopAnim(jokerPos, field.getCurrentOffset());
					 	}
		 			drawDeath(g, field.getBeing(
		 							field.getCurrentOffset()));
		 					
					 	if(field.getBeing(replaceBeingOffset)
					 		.getType() == 5){
					 		jokerPos = field.markJokerPosForStopAnim(jokerPos, replaceBeingOffset);
					 	}
					 	drawDeath(g, field.getBeing(
		 							replaceBeingOffset));
				 		
		 			frameOffset += BEING_WIDTH;
		 			
		 			if(frameOffset == (FRAMES + 1) * BEING_WIDTH){
		 				deathDraw = false;
		 				respawnDraw = true;

		 				// The cells are swapped in field only after the death frames finish, so
		 				// the respawn branch draws the swapped types.
		 				field.moveBeing(replaceBeingOffset, 
		 									field.getCurrentOffset());
		 				        			
		        g.setClip(0, 0, FIELD_WIDTH, FIELD_HEIGHT);
		        		        		 				
		 			}
		 		}
		 		else if(respawnDraw){
		 			if(field.getBeing(field.getCurrentOffset())
				 		.getType() == 5){
				 		jokerPos = field.markJokerPosForStopAnim(jokerPos, field.getCurrentOffset());
			 		}
 			
		 			drawDeath(g, field.getBeing(
		 							field.getCurrentOffset()));
		 					
					if(field.getBeing(replaceBeingOffset)
				 		.getType() == 5){
				 		jokerPos = field.markJokerPosForStopAnim(jokerPos, replaceBeingOffset);
				 	}
				 	drawDeath(g, field.getBeing(
		 							replaceBeingOffset));
		 			
		 			// Respawn replays the same strip backwards from 96. At -16 the swap is done,
		 			// and because canMove accepted it, the match result goes straight to scoring
		 			// and the explosion.
		 			frameOffset -= BEING_WIDTH;
		 			if(frameOffset == -1*BEING_WIDTH){
		 			
		 				respawnDraw = false;
		 				needReplaceDraw = false;
		 				needFallDraw = true;
		 				deathDraw = true;
		 				
		 				frameOffset = 0;
				        g.setClip(0, 0, FIELD_WIDTH, FIELD_HEIGHT);
		 				// Check for collected figures
						deadBeings = ga.getCollectedFigures(
											field.getBeingTypesArray(), ResourceManager.figure);
						if(ResourceManager.epizod == 0)
							field.setScores(deadBeings[0], true);
						else{
							field.setScores(deadBeings[0] * (150 * ResourceManager.epizod) / 100, true);
						}
						if(ResourceManager.gameType == ResourceManager.GAME_TYPE_TIME)
							startedTime += ResourceManager.STEP_TIME;
						else isNewScores = true;
		 			}	
		 		}
		 	}
		 	else{
				if(deathDraw){
					// Draw explosion + respawn for all 
					// by one time, (because this destroyed figures)
					if(!isNextLevel && !isGameOver){
						// Index 0 of deadBeings goes to the score, so drawing starts at 1. When
						// the level is complete or the game is over, every cell explodes instead.
						for(int i = 1; i < deadBeings.length; i++){
							drawExplosion(g, field.getBeing(deadBeings[i]));
						}
					}
					// If it is a next level
					else{
						for(int i = 0; i < Field.MAX_SQUARES; i++){
							drawExplosion(g, field.getBeing(i));
						}
					}
					
					frameOffset += BEING_WIDTH;
					
					// The explosion ends after FRAMES steps, at 80, and that offset is where the
					// following respawn begins.
					if(frameOffset == FRAMES * BEING_WIDTH){
	 		
						g.setClip(0, 0, FIELD_WIDTH, FIELD_HEIGHT);
						deathDraw = false;
						if(isNextLevel){
							needPauseForHS = true;
							// The level counter advances and is saved through ManagerData before
							// the banner is drawn.
							ResourceManager.epizod++;
							// Save new level as epizod
				    	ManagerData.getInstance().setEpizod(ResourceManager.epizod);
				    	ResourceManager.getInstance().vibrate(1);
		    			ResourceManager.getInstance().vibrate(1);
		    					    			
		    			g.setClip(0, 0, FIELD_WIDTH, FIELD_HEIGHT);
		    			drawField(g);
		    			
					    g.setFont(ResourceManager.FONT_LARGE);
							g.setColor(ResourceManager.SELECT_COLOR);
							g.drawString("LEVEL", 
									68, 46 , 
									Graphics.HCENTER | Graphics.TOP);
							g.drawString("COMPLETE", 
									68, 68, 
									Graphics.HCENTER | Graphics.TOP);
							
							// Starts the banner wait that the top of paint handles.
							counter = 0;
						}
		    		else if(isGameOver){
		    			needPauseForHS = true;
		    			counter = 0;
		    			g.setClip(0, 0, FIELD_WIDTH, FIELD_HEIGHT);
		    			drawField(g);
		    			g.setColor(ResourceManager.SELECT_COLOR);
		    			g.setFont(ResourceManager.FONT_LARGE);
		    			g.drawString("GAME OVER", 
								68, 52 , 
								Graphics.HCENTER | Graphics.TOP);
		    		}
		    		else field.setDead(deadBeings);
					}
				}
				else{
	 				// Once the explosion is done, clearing inited sends the next paint through
	 				// initWholeField and hole filling.
	 				field.refresh();
	 				needFallDraw = false;
	 				inited = false;
				}
		 	}
		 }
		 
		if(!isNextLevel && !isGameOver){
		 	if(ResourceManager.gameType == ResourceManager.GAME_TYPE_TIME){
		 		// Elapsed time counts from startedTime. Matches push it forward, hints pull it
		 		// back, and go shifts it by the paused span. Running out forces the all-cell
		 		// explosion into game over.
		 		if(System.currentTimeMillis() - startedTime >= ResourceManager.DEFAULT_TIME){
		 			isGameOver = true;
		 			needFallDraw = true;
		 			deathDraw = true;
		 			// The explosion counts its frames from 0, whatever frame the time ran out on.
		 			frameOffset = 0;
		 			ResourceManager.getInstance().playSound(ResourceManager.SOUND_END_OF_TIME);
		 		}
		 		else  drawScoresbar(g, ResourceManager.gameType);
		 	}
		 	else{
		 		// In score mode, reaching NEXT_LEVEL_SCORE * coefficient flags the level as done,
		 		// and setScores with false then pins the total to that target.
		 		if(field.getScores() >= ResourceManager.NEXT_LEVEL_SCORE * coefficient){
		 			isNextLevel = true;
		 			field.setScores(ResourceManager.NEXT_LEVEL_SCORE * coefficient, false);
		 			drawScoresbar(g, ResourceManager.gameType);
		 		}
		 		else if(isNewScores){
		 			drawScoresbar(g, ResourceManager.gameType);
		 			// Outside a level change, the bar is redrawn only when isNewScores marks a
		 			// changed score.
		 			isNewScores = false;
		 		}
		 	}
		}
	 	callRepaint();
	}
	
	protected void keyPressed(int keyCode){
		 
		// If keys are locked
		if(isBanKeys) return;
		
		// Check for game action services
		int gameKeyCode = keyCode;
		// Game actions are mapped onto the digit keys first, so the arrows and the digit keys
		// share one switch below.
		int gameAction = getGameAction(keyCode);
		
		switch(gameAction){
		case Canvas.UP:
			gameKeyCode = Canvas.KEY_NUM2;
			break;
		case Canvas.DOWN:
			gameKeyCode = Canvas.KEY_NUM8;
			break;
		case Canvas.LEFT:
			gameKeyCode = Canvas.KEY_NUM4;
			break;
		case Canvas.RIGHT:
			gameKeyCode = Canvas.KEY_NUM6;
			break;
		case Canvas.FIRE:
			gameKeyCode = Canvas.KEY_NUM5;
			break;
		}
		
		int currentOffset = field.getCurrentOffset();
		// Remembers the cell being left, so removeFocus can redraw it on the next paint.
		lastUsedBeingOffset = currentOffset;
		
		switch(gameKeyCode){
		// POUND or right soft key
		case -7:
		case KEY_POUND:
			wasMovement = true;
			// Moves the cursor onto the hinted cell. In timed mode this costs HINT_TIME by moving
			// startedTime back. Otherwise HINT_SCORE * (epizod + 1) is added, and a total below
			// zero is reset to 0.
			field.setOffset(
					ga.getHint(field.getBeingTypesArray(),
							ResourceManager.figure));
			if(ResourceManager.gameType == ResourceManager.GAME_TYPE_TIME)
				startedTime -= ResourceManager.HINT_TIME;
			else {
				field.setScores(ResourceManager.HINT_SCORE * (ResourceManager.epizod + 1), true);
				if(field.getScores() < 0) field.setScores(0, false);
			}
			isNewScores = true;
			ResourceManager.getInstance().playSound(ResourceManager.SOUND_HINT);
			repaint();
		break;
		// left soft key or STAR for pause
		case -6:
		case KEY_STAR:
				// Records the pause start so go can extend the deadline, and paused stops the
				// repaint loop.
				paused = true;
				pausedTime = System.currentTimeMillis();
				System.gc();
				MainMenu.getInstance().backToMenu(this);
		break;
		case KEY_NUM2:
			ResourceManager.getInstance().playSound(ResourceManager.SOUND_MOVE);
			// Moving up wraps to the bottom row: from 3 the cursor goes to 56 + 3 = 59.
			if(currentOffset - 8 > -1)
				field.setOffset(currentOffset - 8);
			else field.setOffset(56 + currentOffset);
			
			wasMovement = true;
			lastDirection = Field.MOVE_UP;
			repaint();
			serviceRepaints();
			break;
		case KEY_NUM4:
			ResourceManager.getInstance().playSound(ResourceManager.SOUND_MOVE);
			// Moving left wraps within the row of 8: from 16 the cursor goes to 16 + 8 - 1 = 23.
			if(currentOffset - 1 >= -1){
				// if it is 0, 8, 16, .. 56
				if(currentOffset % 8 == 0)
					field.setOffset(currentOffset + 8 - 1);
				else field.setOffset(currentOffset - 1);
			
				wasMovement = true;
				lastDirection = Field.MOVE_LEFT;
			}
			repaint();
			serviceRepaints();
			break;
		case KEY_NUM6:
			ResourceManager.getInstance().playSound(ResourceManager.SOUND_MOVE);
			// Moving right wraps within the row: from 23, since 24 % 8 == 0, the cursor goes to 23
			// - 8 + 1 = 16.
			if(currentOffset + 1 <= Field.MAX_SQUARES){
				if( (currentOffset + 1) % 8 == 0)
					field.setOffset(currentOffset - 8 + 1);
				else field.setOffset(currentOffset + 1);
			
				wasMovement = true;
				lastDirection = Field.MOVE_RIGHT;
			}
			repaint();
			serviceRepaints();
			break;
		case KEY_NUM8:
			ResourceManager.getInstance().playSound(ResourceManager.SOUND_MOVE);
			// Moving down wraps to the top row once offset + 8 reaches MAX_SQUARES: 59 goes to 59
			// % 8 = 3.
			if(currentOffset + 8 < Field.MAX_SQUARES)
				field.setOffset(currentOffset + 8);
			else field.setOffset(currentOffset % 8);
			
			wasMovement = true;
			lastDirection = Field.MOVE_DOWN;
			repaint();
			serviceRepaints();
			break;
		// if user pressed
		case KEY_NUM5:
			// If replace now
			if(needReplace){
				// The first FIRE marks the source cell, and the second tries a swap with the
				// cursor cell. Only a distance of 1 in the same row or of 8 counts as a neighbour.
				needReplace = false;
				// Checking replaced being (for diagonal movement)
				int distance = 
					Math.abs(replaceBeingOffset - currentOffset);
				
				// For example, offsets 7 and 8 differ by 1 but lie in rows 0 and 1, so they fail
				// the row test.
				if((distance == 1 && replaceBeingOffset / 8 == currentOffset / 8) || distance == 8){
					// Check if can move
					if(isCanMove = ga.canMove(field.getBeingTypesArray(), 
							replaceBeingOffset, currentOffset, ResourceManager.figure)){
						// frameOffset is reset because the swap death counts up from 0. When
						// canMove fails, isCanMove is false, so the next paint redraws the source
						// cell plain.
						needReplaceDraw = true;
						frameOffset = 0;
						deathDraw = true;
					} else {
						ResourceManager.getInstance().playSound(ResourceManager.SOUND_CANT);
						return;
					}
				}
				else isCanMove = false;
			}
			else{
				// The first FIRE only marks the source cell and starts its focus.
				replaceBeingOffset = currentOffset;
				needReplace = true;
			}
		}
	}
	
	// Draw the focus around given being position.
	private void drawFocus(Graphics g, int position, boolean rect){
			Being being = field.getBeing(position);
			
			// Type -1 marks an empty cell, which gets no focus.
			if(being.getType() == -1) return;
			Image focus = (Image)ResourceManager.images.elementAt(1);
			Image background = (Image)ResourceManager.images.lastElement();
			
			g.setClip(being.getX(), being.getY(), BEING_WIDTH, BEING_HEIGHT);
			g.setColor(ResourceManager.SELECT_COLOR);
			
			// The background is redrawn inside the clip first, wiping the previous frame. The call
			// then advances frameOffset once.
			drawField(g);
			g.drawImage(focus, being.getX() - frameOffset,
						being.getY() - ((BEING_HEIGHT * being.getType()) - 1), 
						Graphics.TOP | Graphics.LEFT);
			frameOffset += BEING_WIDTH;
			if(rect) g.drawRect(being.getX(), being.getY(), BEING_WIDTH - 1, BEING_HEIGHT - 1);
	}
	
	// Del focus and draws loaded (non-modificated) being.
	// special for field update.
	private void removeFocus(Graphics g){
		Being being = field.getBeing(lastUsedBeingOffset);
		
		// The clip is widened back to the whole field afterwards, so later draws are not confined
		// to this cell.
		g.setClip(being.getX(), being.getY(), BEING_WIDTH, BEING_HEIGHT);
		
		// Draw field back
		drawField(g);
		// Draw special being
		drawBeing(g, being);
		g.setClip(0, 0, FIELD_WIDTH, FIELD_HEIGHT);
	}
	
	// Draw simple being PNG image
	private void drawBeing(Graphics g, Being being){
		g.setClip(being.getX(), being.getY(), BEING_WIDTH, BEING_HEIGHT);
		
		drawField(g);
		// Draws the resting image at column 0 of the being strip.
		Image strip = (Image)ResourceManager.images.firstElement();
		g.drawImage(strip, being.getX(),
				being.getY() - ((BEING_HEIGHT * being.getType()) - 1), 
				Graphics.TOP | Graphics.LEFT);
	}
	
	// Draws death animation (as not equal frames)
	private void drawDeath(Graphics g, Being being){
		// Set target being position
		g.setClip(being.getX(), being.getY(), BEING_WIDTH, BEING_HEIGHT);
		
		drawField(g);
		Image strip = (Image)ResourceManager.images.firstElement();
		// Death frames are further columns of the being strip, selected by frameOffset.
		g.drawImage(strip, being.getX() - frameOffset,
				being.getY() - ((BEING_HEIGHT * being.getType()) - 1), 
				Graphics.TOP | Graphics.LEFT);
	}
	
	// Draws joker animation frame
	private void drawJoker(Graphics g, Being being){
		// Set target being position
		g.setClip(being.getX(), being.getY(), BEING_WIDTH, BEING_HEIGHT);
		
		drawField(g);
		Image strip = (Image)ResourceManager.images.firstElement();
		// Driven by jokerFrameOffset rather than frameOffset, so the joker loop runs alongside the
		// other animations.
		g.drawImage(strip, being.getX() - jokerFrameOffset,
				being.getY() - ((BEING_HEIGHT * being.getType()) - 1), 
				Graphics.TOP | Graphics.LEFT);
	}
	
	// Draws respawn animation (as not equal frames)
	private void drawRespawn(Graphics g, Being being){
		
		g.setClip(being.getX(), being.getY(), BEING_WIDTH, BEING_HEIGHT);
		
		Image bg = (Image)ResourceManager.images.lastElement();
		g.drawImage(bg, 0, 0, Graphics.TOP | Graphics.LEFT);
		
		bg = (Image)ResourceManager.images.firstElement();
		g.drawImage(bg, being.getX() + frameOffset,
				being.getY() - ((BEING_HEIGHT * being.getType()) - 1), 
				Graphics.TOP | Graphics.LEFT);	
	}
	
	private void drawExplosion(Graphics g, Being being){
		g.setClip(being.getX(), being.getY(), BEING_WIDTH, BEING_HEIGHT);
			
		drawField(g);
		// Explosion frames come from the strip in slot 2, which uses the same row-per-type layout.
		Image strip = (Image)ResourceManager.images.elementAt(2);			
		g.drawImage(strip, being.getX() - frameOffset,
				being.getY() - ((BEING_HEIGHT * being.getType()) - 1), 
				Graphics.TOP | Graphics.LEFT);
	}
	
	// Draws the scores bar below the field.
	private void drawScoresbar(Graphics g, int gameType){
		
		int height = 9;
		int y_scores = FIELD_HEIGHT + 2;
		int x_lim = 16;
		g.setClip(0, FIELD_HEIGHT, FIELD_WIDTH,32);
		g.setColor(ResourceManager.WHITE_COLOR);
		g.fillRect(x_lim, y_scores, FIELD_WIDTH - 2*x_lim, height);
		g.setColor(0x0acb00);
		
		// 1 for limite game
		if(gameType == ResourceManager.GAME_TYPE_TIME){
			
			// The bar is 96 px wide. Elapsed 0 gives width 0 and a 46 px fill. Bonus time can make
			// elapsed negative: -64000 ms gives 100 * -64000 / 120000 = -53, then 96 * -53 / 100 =
			// -50, so the fill is 46 + 50 = 96, which sets isNextLevel with the bar held full.
			int width = (int)((FIELD_WIDTH - 2*x_lim) * 
							((100*(System.currentTimeMillis() - startedTime)) 
												/ 120000) / 100);
			
			if(46 - width >= FIELD_WIDTH - 2*x_lim){
				width = -50;
				isNextLevel = true;
			}
										
			g.fillRect(x_lim, y_scores, 46 - width, height);
		}
		// Other game modes
		else{
			int width = FIELD_WIDTH - 2*x_lim;
			
			int scores = field.getScores();
			// Uses per-mille steps: a score at half the target gives 500, then 96 * 500 / 1000 =
			// 48 px. Anything past the target is clipped to the full 96.
			int filled = width * (1000 * scores / (coefficient * ResourceManager.NEXT_LEVEL_SCORE)) / 1000;
			if(filled > width) filled = width;
			
			g.fillRect(x_lim, y_scores, filled , height);
		}
				    	
		g.setColor(0x6c6228);
		g.setFont(ResourceManager.FONT_SMALL);
		// The numeric total is drawn centred over the bar in both modes.
		g.drawString("" + field.getScores(), 
				FIELD_WIDTH / 2, y_scores - 1, 
				Graphics.HCENTER | Graphics.TOP);		
		
	}
	
	// Draw field background.
	private void drawField(Graphics g){
		
		Image bg = (Image)ResourceManager.images.lastElement();
		g.drawImage(bg, 0, 0, Graphics.TOP | Graphics.LEFT);
	
	}
	
	private void callRepaint(){
		// Each paint ends here. A 20 ms sleep paces the frames, and while paused is true no
		// further paint is queued until go calls repaint.
		if(!paused){
			delay(20);
			repaint();
		}
	}
	
	private void gameOver(){
		paused = true;
		System.out.println("GAME OVER!");
		// Sets MainMenu's continueFlag to 1 before the high scores form is created.
		MainMenu.getInstance().continueFlag = 1;
		/*
		 * Show High Scores form.
		 */
		new HighScores(field.getScores(), true);
	}
		
	private void delay(long delay){
		try{
		  // Sleeps the calling thread. Since paint calls this, the current frame is held for the
		  // whole delay.
		  Thread.sleep(delay);
		}
		catch(InterruptedException e){
			e.printStackTrace();
		}
	}
	
	private void initWholeField(Graphics g){
			
		Image element = null;
	 		
	 	// Need to init screen (clear screen)
	 	int height = FIELD_HEIGHT + 32;
	 	if(!onceInited){
	 		g.setClip(0, 0, FIELD_WIDTH, height);
	 		g.setColor(ResourceManager.WHITE_COLOR);
			// By default
			g.fillRect(0, 0, FIELD_WIDTH, height);
	 		drawField(g);
	 	}
		
		// If it is a second pause
		if(paused){
			// When paused is true, the clip also takes in the 32 pixels below the field for the
			// background draw.
			g.setClip(0, 0, FIELD_WIDTH, FIELD_HEIGHT +32);
		}
		else g.setClip(0, 0, FIELD_WIDTH, FIELD_HEIGHT);
		drawField(g);
		drawScoresbar(g, ResourceManager.gameType);
				
	 	for(int i = 0; i < Field.MAX_SQUARES; i++){
	 		
	 		// Get current being.
	 		Being being = field.getBeing(i);
	 			
	 		g.setClip(being.getX(), being.getY(), BEING_WIDTH, BEING_HEIGHT);
	 		
	 		// Skip empty cells
				try{
		 		// Empty cells, type -1, are left as background. An IndexOutOfBoundsException is
		 		// printed and the loop moves on to the next cell.
		 		if(being.getType() != -1){
		   		element = (Image)ResourceManager.images.firstElement();
		   		g.drawImage(element, being.getX(),
		   				being.getY() - ((BEING_HEIGHT * being.getType()) - 1), 
		   				Graphics.TOP | Graphics.LEFT);
		 		}
	 		}
	 		catch(IndexOutOfBoundsException e){
	 			e.printStackTrace();
	 		}
	 	}	
	}
	
	public void go(){
		// Resumes after the menu. In timed mode the paused time is added to startedTime, and the
		// next paint redraws the board, since inited is false.
		inited = false;
		
		// For limited game mode
		if(ResourceManager.gameType == ResourceManager.GAME_TYPE_TIME)
			// Because paused for some time.
			startedTime +=(System.currentTimeMillis() - pausedTime);
			
		repaint();
			
		paused = false;
	}
}
