/*
 * A question and its answer, with the question's own id and a subject id. All fields are set in
 * the constructor and only read after that.
 */
package com.velrirel.main.model;

public class Question
{
	private final int subjectID;
	private final int id;
	private final String question;
	private final String answer;
	
	public Question(int subjectID, int id, String question, String answer)
	{
		this.subjectID = subjectID;
		this.id = id;
		this.question = question;
		this.answer = answer;
	}
	
	public int getSubjectID()
	{
		return subjectID;
	}
	
	public int getId()
	{
		return id;
	}
	
	public String getQuestion()
	{
		return question;
	}
	
	public String getAnswer()
	{
		return answer;
	}
}
