/*
 * Interpolates an array of values from starts to ends over a duration in milliseconds, timed by
 * the wall clock from construction. Each update() writes positions, and once the duration has
 * passed it snaps to the ends and sets isMotionFinished.
 */
package com.brisanix.bubblearcheryshooting.utils;

public class Tween {
	private long startTime;
	
	private float[] starts, ends;
	
	private int duration;
	
	private int type = 0;
	private float p = 0;
	
	public boolean isMotionFinished = false;
	
	public float[] positions;
	
	public Tween(float[] starts, float[] ends, int duration, int type){
		startTime = System.currentTimeMillis();
	
		this.starts = starts;
		this.ends = ends;
		this.duration = duration;
		this.type = type;
		
		positions = new float[starts.length];		
	}
	
	public void update(){
		long curTime = System.currentTimeMillis();
		long elapsedTime = curTime - startTime;

		if (elapsedTime > duration){
			p = 1.0f;
			isMotionFinished = true;
		}
		
		else{
			if(type == 0){
				// Only type 0 advances p, linearly: elapsed 50 of 100 gives p 0.5, so a move from
				// 20 to -720 yields 20 - 740*0.5 = -350.
				p = (float)elapsedTime/duration;
			}
		}
		
		for (int i = 0; i < starts.length; i++){
			if (starts[i] <= ends[i]){
				positions[i] = starts[i] + (ends[i] - starts[i])*p;
			}
			else{
				positions[i] = starts[i] - (starts[i] - ends[i])*p;
			}
		}
	}
}
