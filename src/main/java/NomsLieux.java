class NomsLieux extends LN
{
	public NomsLieux(LieuxNoms lN)
	{
		super(lN.lieu,lN.nomTri,lN.nomAffichage,lN.evt,lN.date,lN.ind,lN.pageIndex,lN.numIndividu,lN.ficLP,lN.numLP);
	}

	/**
	 * Orders by nomTri, then lieu (both ignoring case), then evt, then date. A null field in this
	 * object sorts it first, and two null fields compare as equal. An object of another class
	 * compares as equal.
	 */
	@Override
	public int compareTo(Object o)
	{
		int ret;
		if (this==null) return -1;
		if (o==null) {
			Log.println("o est null");
			return 1;
		}
		if (!(o instanceof NomsLieux)) {
			Log.println("NomsLieux.compareTo sur "+o);
			return 0;
		}
		NomsLieux nL=(NomsLieux)o;
		if (nL.nomTri==null) return (nomTri==null) ? 0 : 1;
		if (nomTri==null) return -1;
		ret = nomTri.compareToIgnoreCase(nL.nomTri);
		if (ret!=0) return ret;
		if (nL.lieu == null) return (this.lieu == null) ? 0 : 1;
		if (this.lieu == null) return -1;
		ret = this.lieu.compareToIgnoreCase(nL.lieu);
		if (ret!=0) return ret;
		if (this.evt!=nL.evt) return (this.evt-nL.evt);
		if (nL.date == null) return (this.date == null) ? 0 : 1;
		if (this.date == null) return -1;
			if (this.date.before(nL.date)) return -1;
			else if (this.date.after(nL.date)) return 1;
		return 0;
	}
}
