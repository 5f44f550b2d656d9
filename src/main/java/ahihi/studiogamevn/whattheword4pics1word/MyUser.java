/*
 * Plain data holder whose four public fields are set directly or through the four-argument
 * constructor.
 */
package ahihi.studiogamevn.whattheword4pics1word;

public class MyUser {
	public String Id;
	public String FirstName;
	public int Score;
	public int Cauhoi;

	public MyUser() {
	}

	public MyUser(String id, String firstName, int score, int cauhoi) {
		this.Id = id;
		this.FirstName=firstName;
		this.Score = score;
		this.Cauhoi=cauhoi;
	}
}
