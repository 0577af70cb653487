/*
 * Sign-keeping square and square root, wrapping of angle differences into one turn, and conversion
 * of a direction vector to a rotation angle in radians.
 */
package com.melverio.game.utils;

public class MathUtil {	
	
	public static double TWO_PI = Math.PI * 2;

	public static float sqrt(float x){
		// Keeps the sign of the input: sqrt(-4) gives -2.
		int sing = (x<0)?-1:1;
		return (float) (sing * Math.sqrt(sing*x));
	}
	
	public static float squr(float x){
		return ((x<0)?-1:1) * x * x;
	}
	
	public static double getRotateDegreeP(double distance, float x, float y){
		return getRotateDegree(x/distance, (y<0)?-1:1);
	}
	//(-180, 180]
	public static float getIntersecAngle(float angle1, float angle2){
		// Wraps into (-180, 180]: going from 170 to -170 gives -340, returned as 20.
		float d = angle2 - angle1;
		if(d > 180){
			d -= 360;
		}else if(d <=-180){
			d += 360;
		}
		return d;
	}
	//[-PI, pi]
	public static double getIntersecAngleRd(double radian1, double radian2){
		double d = radian2 - radian1;
		if(d > Math.PI){
			d -= TWO_PI;
		}else if(d <=-Math.PI){
			d += TWO_PI;
		}
		return d;
	}	
	//[-PI, pi]
	public static float getIntersecAngleR(float radian1, float radian2){
		float d = radian2 - radian1;
		if(d > Math.PI){
			d -= TWO_PI;
		}else if(d <=-Math.PI){
			d += TWO_PI;
		}
		return d;
	}
	//[-PI, pi]
	public static double getRotateDegreeP(float x, float y){
		double distance = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));		
		// Vectors shorter than 1e-5 return 0 rather than dividing by a near-zero length.
		return (distance < 1.0e-5)?0:getRotateDegree(x/distance, (y<0)?-1:1);
	}
	
	//[-PI, pi]
	public static double getRotateDegree(double cosx, int sign){		
		double angle = Math.acos(cosx);
		//sign < 0, degree is (-PI, 0), else (0, PI)
		if(sign < 0){
			angle = -angle;
		}
				
		// Shifts so that 0 points along +y: (0, 1) gives 0, (1, 0) gives -PI/2, and (-1, -0.01)
		// gives about -3PI/2 before adding 2PI gives about PI/2.
		angle -= Math.PI/2;
		
		if(angle < -Math.PI){
			angle += TWO_PI;//convert to positive angle
		}
		return angle;
	}
}
