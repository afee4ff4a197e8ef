package com.velsarel.countquiz;

import android.content.Intent;
import android.os.Bundle;

/**
 * Result screen of the Greater/Smaller and Missing Number quizzes: restart opens
 * ImageQuizGreaterSmaller.
 */
public class ResultGreaterSmaller extends Result {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		image_quiz = new Intent(this, ImageQuizGreaterSmaller.class);
	}
}
