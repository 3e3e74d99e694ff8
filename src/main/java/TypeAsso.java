interface TypeAsso
{
  int
	INCONNU = 0,
	FAM   = 1,	// l'association est une famille
	INDI  = 2,  // l'association est un individu
	NOTE  = 3,  // l association est une note
	OBJE  = 4,  // l association est un objet
	REPO  = 5,  // l association est un depot
	SOUR  = 6,  // l association est une source
	SUBM  = 7,  // l association est un soumissionnaire
	SUBN  = 8,  // l association est une soumission
	EVEN  = 9;  // l association est une date ou evenement seul
}
