package wellatro.login;

interface IRemoting {
	void writeSharePrefrence(boolean value);
}
