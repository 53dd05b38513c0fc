/*
 * Models one enemy whose size, health and per-tick behaviour are picked by an integer type in the
 * constructor. update is called once per tick with a target rectangle (a_x, a_y, a_w, a_h) and
 * moves the enemy relative to it, switching state when count passes per-type limits. count and
 * frame are shared by every state. frame is also used by the hit flash and the death sequence.
 * Health at or below zero drives state to 3 and then 4.
 */
import java.util.Random;

public final class Enemy {

    public int type;
    public int x;
    public int y;
    public int width;
    public int height;
    public int health;
    public int maxHealth;
    public boolean hit;
    public int dir;
    public int count=0;
    public int frame=0;
    public Random rng=new Random();
    public int homeY;
    public int threshold,range;
    public int state=0;
    public int volley;
    
    // Random int in [lo, hi)
    private int randomRange(int lo, int hi){
        // Masking the sign bit keeps the dividend non-negative, so the result stays in [lo, hi);
        // hi must exceed lo, since hi-lo of zero throws ArithmeticException. randomRange(0,2)
        // yields 0 or 1.
        return ((rng.nextInt()&0x7FFFFFFF)%(hi-lo))+lo;
    }

    /**
     * A type not listed leaves width, height and health at 0, so the first update already enters
     * the death state; range and threshold are stored only for types that read them.
     */
    public Enemy(int type, int x, int y, int range, int threshold) {
	this.type=type;
	this.x=x;
	this.y=y;
	this.homeY=y;
	count=0;
	frame=0;
	hit=false;
	switch(this.type){
	    case 0:
		width=34;
		height=40;
		health=maxHealth=4;
		break;
	    case 1:
		width=45;
		height=45;
		this.range=range;
		this.threshold=threshold;
		dir=randomRange(0,2);
		health=maxHealth=32;
		break;
	    case 2:
		width=40;
		height=47;
		this.range=range;
		this.threshold=threshold;
		health=maxHealth=50;
		break;
	    case 3:
		width=23;
		height=40;
		dir=randomRange(0,2);
		this.range=range;
		this.threshold=threshold;
		health=maxHealth=20;
		break;
	    case 4:
		width=44;
		height=40;
		dir=randomRange(0,2);
		this.range=range;
		this.threshold=threshold;
		health=maxHealth=50;
		break;
	    case 5:
		width=42;
		height=23;
		health=maxHealth=10;
		break;
	    case 10:
		width=79;
		height=61;
		this.range=range;
		this.threshold=threshold;
		dir=randomRange(0,2);
		health=maxHealth=100;
		break;
	    case 11:
		dir=randomRange(0,2);
		width=55;
		height=42;
		this.range=range;
		this.threshold=threshold;
		health=maxHealth=150;
		break;
	    case 12:
		dir=randomRange(0,2);
		width=46;
		height=53;
		this.range=range;
		this.threshold=threshold;
		health=maxHealth=300;
		break;
	}
    }

    /**
     * x is compared with a_x directly, while types 2 and 4 add LevelMap.screen_y to y before
     * comparing it with a_y.
     */
    public final void update(int a_x, int a_y, int a_w, int a_h) {
	switch(type){
	case 0:
	    if(state==0)
		x-=5;
	    break;
	// State 3 is left untouched so the death sequence is not overwritten; otherwise every 20th
	// call is a one-call pause in state 1.
	case 1:
	    // count starts at 0, so the first call already lands in state 1 and skips movement.
	    if(state!=3)
		state=(count%20==0)?1:0;
	    if(state==0){
		// Keeps x near the band from a_x+a_w to that plus range, in steps of 5; e.g. a_x=10,
		// a_w=20, range=60 pulls x toward 30..90.
		if(x>a_x+a_w+range)
		    x-=5;
		if(x<a_x+a_w)
		    x+=5;

		// The two dir checks are separate ifs, so when dir flips to 1 the second block also runs
		// this call and undoes the 5-pixel move.
		if(dir==0){
		    y-=5;
		    if(y<=-30)
			dir=1;
		}
		if(dir==1){
		    y+=5;
		    if(y+height>170)
			dir=0;
		}
	    }
	    break;
	case 2:
	    if(state==0){
		if(x>a_x+a_w+range)
		    x-=5;
		if(x<a_x+a_w)
		    x+=5;

		// Closes in on the screen band [a_y-10, a_y] by 2 per call; inside it, attacks only on
		// calls where count is a multiple of 10.
		if(y+LevelMap.screen_y>a_y)
		    y-=2;
		else if(y+LevelMap.screen_y<a_y-10)
		    y+=2;
		else if(count%10==0){
		    state=1;
		    count=0;
		}
	    }
	    if(state==1){
		count++;
		if(count>30){
		    state=0;
		    count=0;
		}
	    }
	    break;
	case 3:
	    if(state==0){
		if(x>a_x+a_w+range)
		    x-=5;
		if(x<a_x+a_w)
		    x+=5;

		if(dir==0){
		    y-=2;
		    if(y<=(homeY-5))
			dir=1;
		}
		if(dir==1){
		    y+=2;
		    if(y>(homeY+5))
			dir=0;
		}
		// Type 3 times its attack from range/2, not threshold.
		if(count>range/2){
		    state=1;
		    count=0;
		}
	    }
	    if(state==1){
		if(count>20){
		    state=0;
		    count=0;
		}
	    }
	    break;
	case 4:
	    if(state==0){
		if(x>a_x+a_w+range)
		    x-=5;
		if(x<a_x+a_w)
		    x+=5;

		if(dir==0){
		    y-=2;
		    if(y<=(homeY-5))
			dir=1;
		}
		if(dir==1){
		    y+=2;
		    if(y>(homeY+5))
			dir=0;
		}
		if(count>threshold){
		    state=1;
		    count=0;
		    frame=0;
		}
	    }
	    if(state==1){
		// frame cycles 0..10 only while the enemy sits within 50 pixels right of the target and
		// overlaps it vertically, with 20 pixels of slack.
		if((x<a_x+a_w+50)&&(x>a_x+a_w)&&(y+LevelMap.screen_y>a_y-20)&&(y+LevelMap.screen_y<a_y+a_h+20)){
		    frame++;
		    if(frame>10){
			frame=0;
		    }
		}
		// During the charge it homes toward x between a_x+25 and a_x+50.
		if(x>a_x+50)
		    x-=5;
		if(x<a_x+25)
		    x+=5;
		if(y+LevelMap.screen_y>a_y)
		    y-=5;
		if(y+LevelMap.screen_y<a_y)
		    y+=5;
		if(count>40){
		    state=0;
		    count=0;
		    frame=0;
		}
	    }
	    break;
	case 5:
	    if(state==0)
		x-=3;
	    break;
	case 10:
	    if(state==0){
		if(y<=90){
		    y+=5;
		    if(y>=90)
			y=90;
		}
		// Attacks only once settled at y 90, picking volley 0 or 1.
		if((count>25)&&(y>=90)){
		    volley=randomRange(0,2);
		    state=1;
		    count=0;
		}
	    }
	    if(state==1){
		if(count>20){
		    state=0;
		    count=0;
		}
	    }
	    break;
	case 11:
	    if(state==0){
		if(x>a_x+a_w+range)
		    x-=5;
		if(x<a_x+a_w)
		    x+=5;

		if(dir==0){
		    y-=2;
		    if(y<=(homeY-5))
			dir=1;
		}
		if(dir==1){
		    y+=2;
		    if(y>(homeY+5))
			dir=0;
		}
		// Fires when the target's right edge is less than 60 pixels left of x and the rows
		// overlap.
		if(((count%5)==0)&&(a_w+a_x<x)&&(a_w+a_x>x-60)
		    &&(a_y<y+10)&&(a_y+a_h>y)){
		    // Set to -1 so the closing count++ brings it to 0; state 1 then lasts three calls.
		    count=-1;
		    state=1;
		}
		// After more than 30 calls in state 0 it waits 15 calls in state 5, jumps to a random x in
		// [0,120) and y in [0,150), rests 7 calls in state 7, then resumes.
		if(count>30){
		    count=0;
		    state=5;
		}
	    }
	    if(state==1){
		if(count>1){
		    count=0;
		    state=0;
		}
	    }
	    if(state==5){
		if(count>15){
		    count=0;
		    state=7;
		    x=randomRange(0,120);
		    y=randomRange(0,150);
		}
	    }
	    if(state==7){
		if(count>7){
		    count=0;
		    state=0;
		}
	    }
	    break;
	case 12:
	    if(state==0){
		// True on the very first call as well, since count starts at 0.
		if(count%30==0){
		    count=0;
		    state=1;
		}

		if(x>a_x+a_w+range)
		    x-=5;
		if(x<a_x+a_w)
		    x+=5;

		if(dir==0){
		    y-=5;
		    if(y<=-30)
			dir=1;
		}
		if(dir==1){
		    y+=5;
		    if(y+height>100)
			dir=0;
		}
	    }
	    if(state==1){
		if(count>20){
		    count=0;
		    state=0;
		}
	    }
	    break;
	}
	
	// The hit flash lasts three calls.
	if(hit){
	    frame++;
	    if(frame>=3){
		frame=0;
		hit=false;
	    }
	}
	// Each call forces state 3; every third call moves it to 4. Frame is shared with the hit
	// flash and the type 4 logic.
	if(health<=0){
	    frame++;
	    state=3;
	    if(frame>=3){
		frame=0;
		state=4;
	    }
	}
	// Count advances after all state checks, so a state entered with count=0 sees 1 on its next
	// call.
	count++;
    }
}
